/*
 * Lists the saved checklists for the current configuration in a searchable ListView and opens a
 * checklist screen to create or edit one. Rows are read from the database into five parallel
 * string lists, and CarregarListCheck wraps those lists in a new itemConCheckList adapter. Both
 * loaders append, so every refresh calls LimparListCheck first. Typing in the search box narrows
 * the list to order codes containing the text, the search button reloads every row, and the total
 * label shows the ListView count after each refresh. Selections reach the next screen through
 * static fields of modFuncoes and of the target fragment class, set before the fragment is
 * replaced.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemConCheckList;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmConCheckList extends Fragment {
    ListView lstCheck;
	itemConCheckList adapterCheck;
	/**
	 * Parallel lists: index i of each list holds one column of the same checklist row. The two
	 * loaders fill them together and LimparListCheck clears them together, so they always stay the
	 * same length.
	 */
	ArrayList<String> Codigo; 
    ArrayList<String> CodOrdens;
    ArrayList<String> Cliente;
    ArrayList<String> Carro;
    ArrayList<String> Data;
    TextView lblCheck, lblTotal;
    ImageButton btnConsulta;
    Button btnCancelar;
    RelativeLayout relTop, relBottom;
    EditText txtBusca;
    
    /**
     * Appends every checklist of modFuncoes.CodConfig, newest order code first, to the parallel
     * lists. It does not clear them, so callers must run LimparListCheck before it or rows are
     * listed twice.
     */
    public void CarregarCheckList(){
    	String sql;
    	ResultSet rs;
    	try{
    		// The date is built as day/month/year without zero padding, so day 5 of month 3
    		// becomes "5/3/" followed by the four-digit year. The left joins keep checklists that
    		// have no matching client or car.
    		sql = "Select TotalCheckList.Codigo, TotalCheckList.CodOrdens, " +
    				" Convert(Varchar(2), Day(TotalCheckList.Data)) + '/' + Convert(Varchar(2), Month(TotalCheckList.Data)) + " +
    				" '/' + Convert(Varchar(4), Year(TotalCheckList.Data)) as Data, Cliente.Nome, Carro.Placa, Carro.Modelo " +
    				" From (TotalCheckList left join Cliente on TotalCheckList.CodCli = Cliente.Codigo) left join Carro on " +
    				" TotalCheckList.CodCarro = Carro.Codigo" +
    				" Where TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " Order by TotalCheckList.CodOrdens Desc;";
    		rs = Funcoes.CarregarRS(sql);
    		while(rs.next()){
    			Codigo.add(rs.getString("Codigo"));
    	        CodOrdens.add(rs.getString("CodOrdens"));
    	        Cliente.add(rs.getString("Nome"));
    	        // The car column is the plate and model joined by " - ".
    	        Carro.add(rs.getString("Placa") + " - " + rs.getString("Modelo"));
    	        Data.add(rs.getString("Data"));
    		}
    		rs.close();
	    } catch(SQLException e){
	    	// Rows read before the error stay in the lists, so the list can show a partial result
	    	// alongside the alert.
	    	Funcoes.Alerta(getActivity(), e.toString());
	    }
    }
    
    /**
     * Runs the same query as CarregarCheckList but keeps only order codes containing parCodOrdem,
     * and appends the matches to the parallel lists.
     */
    public void ConsultaCheckList(String parCodOrdem){
    	String sql;
    	ResultSet rs;
    	try{
    		// escapa aspas simples do texto digitado
    		String filtro = String.valueOf(parCodOrdem).replace("'", "''");
    		sql = "Select TotalCheckList.Codigo, TotalCheckList.CodOrdens, " +
    				" Convert(Varchar(2), Day(TotalCheckList.Data)) + '/' + Convert(Varchar(2), Month(TotalCheckList.Data)) + " +
    				" '/' + Convert(Varchar(4), Year(TotalCheckList.Data)) as Data, Cliente.Nome, Carro.Placa, Carro.Modelo " +
    				" From (TotalCheckList left join Cliente on TotalCheckList.CodCli = Cliente.Codigo) left join Carro on " +
    				" TotalCheckList.CodCarro = Carro.Codigo" +
    				" Where TotalCheckList.CodConfig=" + modFuncoes.CodConfig + "  And TotalCheckList.CodOrdens like '%" +  filtro + "%' Order by TotalCheckList.CodOrdens Desc;";
    		rs = Funcoes.CarregarRS(sql);
    		while(rs.next()){
    			Codigo.add(rs.getString("Codigo"));
    	        CodOrdens.add(rs.getString("CodOrdens"));
    	        Cliente.add(rs.getString("Nome"));
    	        Carro.add(rs.getString("Placa") + " - " + rs.getString("Modelo"));
    	        Data.add(rs.getString("Data"));
    		}
    		rs.close();
	    } catch(SQLException e){
	    	Funcoes.Alerta(getActivity(), e.toString());
	    }
    }   
	    
    public void CarregarListCheck(){
    	// A new adapter is built over the same list objects on each refresh, and it is attached to
    	// the ListView only after the lists are filled.
    	adapterCheck = new itemConCheckList(getActivity(), Codigo, CodOrdens, Cliente, Carro, Data);
        adapterCheck.notifyDataSetChanged();
        lstCheck.setAdapter(adapterCheck);
     }
    
    public void LimparListCheck(){
    	// Emptying the five lists in place resets the data source of the next adapter, which
    	// CarregarListCheck builds over these same list objects.
    	adapterCheck = new itemConCheckList(getActivity(), Codigo, CodOrdens, Cliente, Carro, Data);
        adapterCheck.clear();
        adapterCheck.notifyDataSetChanged();
        Codigo.clear();
        CodOrdens.clear();
        Cliente.clear();
        Carro.clear();
        Data.clear();
	 }
	
    /**
     * Replaces whatever fills content_frame with the given fragment and commits the transaction.
     */
    public void TrocaFragment(Fragment fragment){
	    FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fgm_conchecklist, container, false);
        Codigo = new ArrayList<String>();
        CodOrdens = new ArrayList<String>();
        Cliente = new ArrayList<String>();
        Carro = new ArrayList<String>();
        Data = new ArrayList<String>();
        lstCheck = (ListView) view.findViewById(R.id.ConCheckList_lstCheck);
        lblCheck = (TextView) view.findViewById(R.id.ConCheckList_lblCheck);
        lblTotal = (TextView) view.findViewById(R.id.ConCheckList_lblTotal);
        relTop = (RelativeLayout) view.findViewById(R.id.ConCheckList_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.ConCheckList_relBottom);

		txtBusca = (EditText) view.findViewById(R.id.ConCheckList_txtBusca);
		txtBusca.addTextChangedListener(new TextWatcher() {
			
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        		try{
    				// Text that is empty or only spaces reloads the full list instead of
    				// filtering. Each keystroke runs a new database query.
    				if (txtBusca.getText().toString().trim().length() > 0){
    					LimparListCheck();
    					ConsultaCheckList(txtBusca.getText().toString().trim());
    	            	CarregarListCheck();
    				}else{
    					LimparListCheck();
    					CarregarCheckList();
    	             	CarregarListCheck();
    				}
                	// The total is read from the ListView after the new adapter is set, so it
                	// counts the rows just loaded.
                	lblTotal.setText("Total: " + String.valueOf(lstCheck.getCount()));
                } catch (Exception ex) {
                	Funcoes.Alerta(getActivity(), ex.toString());
                }	
        	}

        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        		
        	}

        	@Override
        	public void afterTextChanged(Editable s) {
        	
        	}
        });
    	
        btnConsulta = (ImageButton) view.findViewById(R.id.ConCheckList_btnConsulta);
		btnConsulta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Funcoes.hideKeyboard(getActivity(), txtBusca);
        		try{
                	// Reloads every checklist whatever the search box holds, after clearing the
                	// lists so rows are not doubled.
                	LimparListCheck();
                	CarregarCheckList();
                	CarregarListCheck();
                	lblTotal.setText("Total: " + String.valueOf(lstCheck.getCount()));
                } 
                catch (Exception ex) 
                {
                	Funcoes.Alerta(getActivity(), ex.toString());
                }	
			}});
		
		btnCancelar = (Button) view.findViewById(R.id.ConCheckList_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckListLista flag picks which registration screen opens. In both branches
				// the shared selections are reset to "Vazio" and the screen opens in "Cadastrar"
				// mode, so no existing checklist is loaded.
				if(modFuncoes.CheckListLista.equals("True"))
				{
					modFuncoes.strCodCliCheckList = "Vazio";
		    		modFuncoes.strCodCarroCheckList = "Vazio";
		    		modFuncoes.strCodOrdensCheckList = "Vazio";
		    		modFuncoes.strStatusGrid = "Categoria";
	            	fgmCadCheckListLista.Cadastrar = "Cadastrar";
	            	modFuncoes.strTelaAtual = "fgmCadCheckListLista";
	            	TrocaFragment(new fgmCadCheckListLista());    
				}
				else
				{
					modFuncoes.strCodCliCheckList = "Vazio";
		    		modFuncoes.strCodCarroCheckList = "Vazio";
		    		modFuncoes.strCodOrdensCheckList = "Vazio";
		    		modFuncoes.strStatusGrid = "Categoria";
	            	fgmCadCheckList.Cadastrar = "Cadastrar";
	            	modFuncoes.strTelaAtual = "fgmCadCheckList";
	            	TrocaFragment(new fgmCadCheckList());    
				}
			}});
		
		lstCheck = (ListView) view.findViewById(R.id.ConCheckList_lstCheck);	  
		lstCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	         @Override
	         public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	         {
				 // Stores the string form of the adapter item at the clicked position as the
				 // selected order, then opens the chosen screen in "Alterar" mode.
				 String clienteSelecionado = lstCheck.getItemAtPosition(position).toString();
				 if(modFuncoes.CheckListLista.equals("True"))
				 {
					 Funcoes.hideKeyboard(getActivity(), txtBusca);
					 modFuncoes.strCodOrdensCheckList = clienteSelecionado;
					 modFuncoes.strStatusGrid = "Categoria";
	            	 fgmCadCheckListLista.Cadastrar = "Alterar";
	            	 modFuncoes.strTelaAtual = "fgmCadCheckListLista";
	            	 TrocaFragment(new fgmCadCheckListLista());    
				 }
				 else
				 {
					 Funcoes.hideKeyboard(getActivity(), txtBusca);
					 modFuncoes.strCodOrdensCheckList = clienteSelecionado;
					 modFuncoes.strStatusGrid = "Categoria";
	            	 fgmCadCheckList.Cadastrar = "Alterar";
	            	 modFuncoes.strTelaAtual = "fgmCadCheckList";
	            	 TrocaFragment(new fgmCadCheckList());    
				 }
           }
		});  
		
		// Fills the list once when the view is created, using the same clear, load and attach
		// order as the listeners.
		try{
			LimparListCheck();
			CarregarCheckList();
         	CarregarListCheck();
         	lblTotal.setText("Total: " + String.valueOf(lstCheck.getCount()));
        } 
        catch (Exception ex) 
        {
        }		    
		// atualiza o nome
        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);  
        // oculta o teclado
        Funcoes.hideKeyboard(getActivity(), txtBusca);
        // atualiza as cores
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        
    	return view;
    }
}
