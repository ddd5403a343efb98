/*
 * Binds parallel product lists (description, internal code, product code, quantity, price) to list
 * rows, one row per entry of the product-code list, and lets the user change quantities and prices
 * from each row. The plus and minus buttons and the quantity and price dialogs write into the
 * shared quantity or price lists, call notifyDataSetChanged to redraw, and then rebuild
 * modFuncoes.strProdutos from every row whose quantity is above zero. That rebuild and the plus
 * button's reset loops run over the first modFuncoes.strListaProd rows, so that value must parse
 * as an integer no larger than any list's size. Which buttons show and how the plus button behaves
 * depend on modFuncoes.TagProdutos and modFuncoes.CheckPDVProduto. Stock figures and the
 * price-edit setting are read from the database through Funcoes.CarregarRSitem.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class itemProduto extends ArrayAdapter<String> {
	 
    private final Activity context;
    /**
     * Parallel lists: index i of each describes the same row. They are stored by reference, so
     * quantity and price edits made here land in the caller's own list objects.
     */
    private final ArrayList<String> itemProduto_2;
    private final ArrayList<String> itemCodInterno;
    private final ArrayList<String> itemCodProd;
    private final ArrayList<Integer> itemImg;
    /**
     * Quantities are kept at or above 0.0 by the minus button and the quantity dialog, both of
     * which store 0.0 for any result at or below zero.
     */
    private final ArrayList<Double> itemQtd;
    private final ArrayList<String> itemValor;
    
    /**
     * Static, so a single flag is shared by every instance. It flips on every getView call, but
     * row colors are chosen from the row position.
     */
    private static Boolean bolPassou = false;
     
    /**
     * Scratch state shared by every row's handlers. txtQtd and txtValor hold the input of
     * whichever dialog was opened last, and intQtd carries the quantity being computed.
     */
    EditText txtQtd;
    String strQtd;
	Double intQtd = 0.0;
	Integer intList = 0;
	EditText txtValor;
	String strValor;
	Double dblValor= 0.0;
    /**
     * Holds the stock dialog's text view; getView declares a local of the same name, so the row's
     * quantity label never touches this field.
     */
    TextView lblQtd;
     
    public itemProduto(Activity context, ArrayList<String> itemProduto_2,
    		ArrayList<String> itemCodInterno, ArrayList<String> itemCodProd,
    		ArrayList<Integer> itemImg, ArrayList<Double> itemQtd, ArrayList<String> itemValor) {
        // The product-code list goes to the superclass, so the row count follows its size and
        // every other list must be at least that long.
        super(context, R.layout.item_produto2, itemCodProd);
        
        this.context = context;
        this.itemProduto_2 = itemProduto_2;
        this.itemCodInterno = itemCodInterno;
        this.itemCodProd = itemCodProd;
        this.itemImg = itemImg;
        this.itemQtd = itemQtd;
        this.itemValor = itemValor;

    }
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {       
    	
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the passed-in view is not reused, so every
        // listener below is attached to a fresh view each time.
        View rowView = inflater.inflate(R.layout.item_produto2, null, true);
       
        
        /*
         * Buscar descrição dos produtos, código, quantidade e valor pra exibir.
         * */
        TextView lblProduto = (TextView) rowView.findViewById(R.id.itemProduto2_lblProduto);
        // Despite the variable name, this label receives the internal code, not a quantity.
        TextView lblQuantidade = (TextView) rowView.findViewById(R.id.itemProduto2_lblCod);
        TextView lblQtd = (TextView) rowView.findViewById(R.id.itemProduto2_txtQtd);
        TextView lblValor = (TextView) rowView.findViewById(R.id.itemProduto2_lblValor);

        //alternar cor do item
        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemProduto2_relFundo);
        // Even positions get white and odd ones a light tint, e.g. position 4 is #FFFFFF and
        // position 5 is #FFFFF0.
        if(position % 2 == 0) {
        	relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	bolPassou = true;
        } else {
        	relFundo.setBackgroundColor(Color.parseColor("#FFFFF0"));
        	bolPassou = false;
        }
        
        //controlar tamanho de caracteres exibido
        Integer intLength = itemProduto_2.get(position).length();
        // For descriptions over 31 characters a LengthFilter is installed, and TextView applies it
        // to the text set next, so a 40-character name shows only its first 31 characters.
        if(intLength > 31){
        lblProduto.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(31) });
        lblProduto.setText(itemProduto_2.get(position));
        }else{
        lblProduto.setText(itemProduto_2.get(position));
        }

        lblQuantidade.setText(itemCodInterno.get(position));
        lblQtd.setText(String.valueOf(itemQtd.get(position)));
        lblValor.setText("Vlr R$ " + Funcoes.FormatValor(String.valueOf(itemValor.get(position))));        
        

        //executa acoes dentro do item instanciado da class 
        
        final Integer intPosition = position;
        
        //botao adicionar, executado ao clicar no botao mais (+)
        //No caso ao adicionar pedidos
        RelativeLayout btnMais = (RelativeLayout) rowView.findViewById(R.id.itemProduto2_btnMais);
 		btnMais.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			try {
 				// Increments by one, e.g. 2.0 becomes 3.0, and stores it before the mode rules
 				// adjust it.
 				intQtd = itemQtd.get(intPosition);
 				intQtd = intQtd +1;
 	            itemQtd.set(intPosition, intQtd);
 	            // In this mode the row acts as a flag: any quantity of 1 or more is capped back to
 	            // 1.0.
 	            if(modFuncoes.TagProdutos == "Opcionais"){

 	                if(intQtd >= 1){
 	                	itemQtd.set(intPosition, 1.0);
 	                }else{
 	                	itemQtd.set(intPosition, intQtd);
 	            	}
 	            
 	            }else if(modFuncoes.CheckPDVProduto.equals("True")){
 	            	//tornando 0 todos os itens da lista
 	            	Integer linha = Integer.valueOf(modFuncoes.strListaProd);
						for(int i=0; i < linha; i++){
							itemQtd.set(i, 0.0);
						}
 	                if(intQtd >= 1){
 	                	itemQtd.set(intPosition, 1.0);
 	                }else{
 	                	itemQtd.set(intPosition, intQtd);
 	            	}
 	            	
 	            }else if(modFuncoes.TagProdutos == "AltProduto"){

 	            //tornando 0 todos os itens da lista
 	            Integer linha = Integer.valueOf(modFuncoes.strListaProd);
					for(int i=0; i < linha; i++){
						itemQtd.set(i, 0.0);
					}
 	                if(intQtd >= 1){
 	                	itemQtd.set(intPosition, 1.0);
 	                }else{
 	                	itemQtd.set(intPosition, intQtd);
 	            	}

 	            }else if(modFuncoes.TagProdutos == "Respostas"){

 	     	    	//tornando 0 todos dentro do select.
 					Integer linha = Integer.valueOf(modFuncoes.strListaProd);
 					for(int i=0; i < linha; i++){
 						itemQtd.set(i, 0.0);
 					}
 					// Here the clicked row is set to 1.0 without looking at the incremented value.
 					itemQtd.set(intPosition, 1.0);
 	            }
			    //atualiza listview
 				notifyDataSetChanged();
		     
 				//montar a variavel compartilhada com as informaçoes para gravar
 				//depois.

				Integer linha = Integer.valueOf(modFuncoes.strListaProd);
				int i = 0;
				// Local flag, separate from the static field, marking that a first entry exists so
				// later ones are appended after the separator.
				Boolean bolPassou = false;
				String Produto;
				Double Quantidade;
				String CodProd;
				String ValorUni;
				String CodProdInterno;
				String strLinha = null;
				
				while (i < linha){
					Produto = String.valueOf(itemProduto_2.get(i));
					Quantidade = itemQtd.get(i);
					CodProd = String.valueOf(itemCodProd.get(i));
					ValorUni = String.valueOf(itemValor.get(i));
					CodProdInterno = String.valueOf(itemCodInterno.get(i));

					if (bolPassou == false) {
						if (Quantidade>0.0) {
							strLinha = new StringBuilder().append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString();
							bolPassou = true;
						}
				    }else if (bolPassou == true) {
						if (Quantidade>0.0) {
					        strLinha = new StringBuilder().append(strLinha).append("\n").append("\n").append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString(); 
					    }
					}
					i++;
				}
				// If no row has a quantity above zero, strLinha is still null and the shared value
				// becomes null.
				modFuncoes.strProdutos = strLinha;
              
 			} catch (Exception e) {
 				// Any failure, such as a non-numeric strListaProd or an index past a list's end,
 				// is shown as a toast; list changes made before it are kept.
 				Mensagem(context, e.toString());
 		    }
 		}
 		});
        
 		//botao diminuir, executado ao clicar no botao menos (-)
        //No caso ao retirar pedidos
        RelativeLayout btnMenos = (RelativeLayout) rowView.findViewById(R.id.itemProduto2_btnMenos);
 		btnMenos.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			try {
 				
 				// Decrements by one with a floor of zero, e.g. 0.5 becomes -0.5 and is stored as
 				// 0.0. No mode rules apply here.
 				intQtd = itemQtd.get(intPosition);
 	              intQtd = intQtd -1;
 	            if(intQtd <=0){
 	            	itemQtd.set(intPosition, 0.0);
	            }else{
	            	itemQtd.set(intPosition, intQtd);
	            }
			    //atualiza listview
 				notifyDataSetChanged();
		     
 				//montar a variavel compartilhada com as informaçoes para gravar
 				//depois.

				Integer linha = Integer.valueOf(modFuncoes.strListaProd);
				int i = 0;
				Boolean bolPassou = false;
				String Produto;
				Double Quantidade;
				String CodProd;
				String ValorUni;
				String CodProdInterno;
				String strLinha = null;
				
				while (i < linha){
					Produto = String.valueOf(itemProduto_2.get(i));
					Quantidade = itemQtd.get(i);
					CodProd = String.valueOf(itemCodProd.get(i));
					ValorUni = String.valueOf(itemValor.get(i));
					CodProdInterno = String.valueOf(itemCodInterno.get(i));

					if (bolPassou == false) {
						if (Quantidade>0.0) {
							strLinha = new StringBuilder().append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString();
							bolPassou = true;
						}
				    }else if (bolPassou == true) {
						if (Quantidade>0.0) {
					        strLinha = new StringBuilder().append(strLinha).append("\n").append("\n").append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString(); 
					    }
					}
					i++;
				}
				modFuncoes.strProdutos = strLinha;
 			} catch (Exception e) {
 				Mensagem(context, e.toString());
 		    }
 		}
 		});
        
        //botao que abre a digitacao da quantidade
        RelativeLayout btnAdd = (RelativeLayout) rowView.findViewById(R.id.itemProduto2_btnAdd);
 		btnAdd.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			try {
 				
 		    	// Opens the typed-quantity dialog for this row.
 		    	msgObs(context, intPosition);
 				
 			} catch (Exception e) {
 		    }
 		}
 		});
 		
        //btnQtd
        RelativeLayout btnQtd = (RelativeLayout) rowView.findViewById(R.id.itemProduto2_btnQtd);
 		btnQtd.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			try {
 				
 		    	// The product code must parse as an integer; if not, the exception is swallowed
 		    	// and no stock dialog opens.
 		    	msgQtd(
 		    		context,
 		    		Integer.valueOf(itemCodProd.get(intPosition)),
 		    		String.valueOf(itemCodInterno.get(intPosition)),
 		    		String.valueOf(itemProduto_2.get(intPosition)),
 		    		modFuncoes.ProdutosCodConfig
 		    	);
 				
 			} catch (Exception e) {
 		    }
 		}
 		});

 		
        //btnValor
        TextView btnValor = (TextView) rowView.findViewById(R.id.itemProduto2_lblValor);
 		btnValor.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			try {
 				// The setting is re-read from the database on each click, so the price dialog
 				// follows the value at click time, while the blue text color set further down
 				// reflects the value when the row was bound.
 				VerificarConfig();
 				if(modFuncoes.AltPrecoPedido.equals("1")){
 					msgValor(
 							context,
 							intPosition,
 							String.valueOf(itemCodInterno.get(intPosition)),
 							String.valueOf(itemProduto_2.get(intPosition)),
 							String.valueOf(itemValor.get(intPosition))
 					);
 				}
 			} catch (Exception e) {
 				Mensagem(context, e.toString());
 		    }
 		}
 		});
        
        
	     //esconde botoes conforme a lista exibida
	     if (modFuncoes.TagProdutos == "Opcionais") {
	    	 btnAdd.setVisibility(View.INVISIBLE);
	     }
	     
	     if (modFuncoes.TagProdutos == "AltProduto") {
	    	 
	    	 btnAdd.setVisibility(View.INVISIBLE);
	     }
	    if (modFuncoes.TagProdutos == "Respostas") {
	    	 
	    	 btnAdd.setVisibility(View.INVISIBLE);
	     }
	    
	    // Read-only listing: every quantity control is hidden, leaving only the description, codes
	    // and price.
	    if (modFuncoes.TagProdutos == "ConProduto") {
	    	 btnAdd.setVisibility(View.INVISIBLE);
	    	 btnMenos.setVisibility(View.INVISIBLE);
	    	 btnMais.setVisibility(View.INVISIBLE);
	    	 lblQtd.setVisibility(View.INVISIBLE);
	    	 
	     }
	    
	     if (modFuncoes.AltPrecoPedido.equals("1")) {
	    	 btnValor.setTextColor(Color.parseColor("#00B3DD"));
       }
        
        return rowView;
 
    }
    
    /**
     * Shows a short toast with the given text.
     */
    public void Mensagem (Context Context, String Mensagem) {
		  Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	}

    /**
     * Shows an untitled message dialog at once and returns it so the caller can dismiss it.
     */
    public AlertDialog Alerta (Context Context, String Mensagem) {
    	//Alerta
		AlertDialog alertDialog = new AlertDialog.Builder(Context).create(); 
			// Setting Dialog Title 
			alertDialog.setTitle("");
			// Setting Dialog Message 
			alertDialog.setMessage(Mensagem);
			// Showing Alert Message 
			alertDialog.show();
			return alertDialog;
	}
	//Retorna numero formatado	
	private  String Num(Double parValor, String parCasas) {
	// Formatando Produto
	DecimalFormat df = new DecimalFormat (parCasas);
	// Formats with the given pattern, then turns every '.' into ','. With a '.' decimal locale,
	// 1234.5 and "0.000" give "1234.500" and then "1234,500".
	String Qtds = df.format(parValor);
	Qtds = Qtds.replace(",", ",");
	return Qtds.replace(".", ",");
	
	}
	
	
	/**
	 * Dialog for typing a quantity for one row. Its OK confirmation replaces the row's quantity,
	 * skipping the plus button's mode rules, and then rebuilds the shared order text.
	 */
	private void msgObs(final Context Context, final Integer intPosition) {
		
	 AlertDialog.Builder builder = new AlertDialog.Builder(Context);
		builder.setTitle("Quantidade"); 
		
		txtQtd = new EditText(Context);
		txtQtd.setBackgroundColor(Color.TRANSPARENT);
	    txtQtd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    txtQtd.setHint("Digite a Quantidade!");
		builder.setView(txtQtd); 

		 // Setando o botao Cancelar
		 builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {    
		 public void onClick(DialogInterface dialog, int which) {
		 
			 try {
	            
				 // Cancel records "0" as the last typed quantity and leaves the list untouched.
				 strQtd = "0";
				 dialog.dismiss();
				
			 } catch (Exception e) {
			 }
		}
		}); 

		// Setting OK Button
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {      
		public void onClick(DialogInterface dialog, int which) { 
	        try {  
            
            	  String str = txtQtd.getText().toString();
            	  
          		if (str.length() >0) {
	          		 //salva quantidade
	          		strQtd = str;
					
	          		//se qtd invalida não faz nada
	          		if (!strQtd.equals("0")) {

	          			intQtd = Double.valueOf(strQtd); 
							itemQtd.set(intPosition, intQtd);

	          			 if(intQtd <=0){
	            	itemQtd.set(intPosition, 0.0);
		            }else{
		            	itemQtd.set(intPosition, intQtd);
		            }						      
					
					    //atualiza listview
		 				notifyDataSetChanged();
				     
		 				//montar a variavel compartilhada com as informaçoes para gravar
		 				//depois.

						Integer linha = Integer.valueOf(modFuncoes.strListaProd);
						int i = 0;
						Boolean bolPassou = false;
						String Produto;
						Double Quantidade;
						String CodProd;
						String ValorUni;
						String CodProdInterno;
						String strLinha = null;
						
						while (i < linha){
							Produto = String.valueOf(itemProduto_2.get(i));
							Quantidade = itemQtd.get(i);
							CodProd = String.valueOf(itemCodProd.get(i));
							ValorUni = String.valueOf(itemValor.get(i));
							CodProdInterno = String.valueOf(itemCodInterno.get(i));
		
							if (bolPassou == false) {
								if (Quantidade>0.0) {
									strLinha = new StringBuilder().append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString();
									bolPassou = true;
								}
						    }else if (bolPassou == true) {
								if (Quantidade>0.0) {
							        strLinha = new StringBuilder().append(strLinha).append("\n").append("\n").append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString(); 
							    }
							}
							i++;
						}
						modFuncoes.strProdutos = strLinha;
	          		}
           	
            	}else {
          			strQtd = "0";
          	    }
	          	
			} catch (Exception e) {

		              }
       }});

		//Creating dialog box
		final AlertDialog ad = builder.create();
		ad.show();

		// getButton is called only after show(), since the dialog's buttons exist only once it is
		// shown; OK starts disabled until something is typed.
		ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
		
		//verificar se algo digitado
		txtQtd.addTextChangedListener(new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			 try {	    		      
					  String str = txtQtd.getText().toString();
						if (str.length() >0) {
						  ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
						  
						  
						}else {
						  ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
						}
					}catch (Exception e) {}}});
	}
    
	/**
	 * Stock dialog for one product: reads stock and pending quantities, then shows stock, pending
	 * and balance. Either query failing shows the error and returns before the dialog is built.
	 */
	private void msgQtd(final Context Context, final int parCodigo, final String parCodInterno, final String parProduto, final Integer parCodConfig) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(Context);
		builder.setTitle(parCodInterno + "\n" + parProduto); 
		
		Double dblQtd = 0.0;
		Double dblPendente = 0.0;
		Double dblSaldo = 0.0;
		
		ResultSet rs;
		// Agora  carrego o estoque do produto
		try {
			// The company name selects the data source: one branch derives stock from entries,
			// orders and adjustments, the other reads a stored quantity table.
			if(!modFuncoes.NomeEmpresa.contains("LOJA EXEMPLO")){
				// Stock here is the sum of entry quantities marked EstoqueOk 'True', minus order
				// quantities not marked Devolvido, plus adjustment quantities, all filtered to the
				// given config.
				rs = Funcoes.CarregarRSitem("SELECT Produto.Codigo, (SELECT case when sum(EntradaNf.QtdProd) is null  then 0 else sum(EntradaNf.QtdProd) end FROM EntradaNf left join TotalEntradaNf on EntradaNf.CodTotNf =  TotalEntradaNf.Codigo where EntradaNf.CodProd = Produto.Codigo and EstoqueOk = 'True' and EntradaNf.CodConfig = " + parCodConfig + ")  - (SELECT case when sum(Pedido.Qtd) is null then 0 else sum(Pedido.Qtd) end FROM Pedido left join Total on  Pedido.CodOrdem = Total.CodOrdem and Pedido.CodConfig = Total.CodConfig where Pedido.CodConfig = " + parCodConfig + " and  Pedido.CodProd = Produto.Codigo and Pedido.Devolvido = 'False') + (SELECT case when sum(AjusteQtde.Qtd) is  null then 0 else  sum(AjusteQtde.Qtd) end FROM AjusteQtde where AjusteQtde.CodConfig = " + parCodConfig + " and  AjusteQtde.CodProd = Produto.Codigo) as Qtd, (SELECT Max(Total.Data) FROM Total left join Pedido on  Total.CodOrdem = Pedido.CodOrdem and Total.CodConfig = Pedido.CodConfig where Pedido.CodProd = Produto.Codigo  and Pedido.CodConfig = " + parCodConfig + ") as DataUltVenda FROM Produto left join Qtde on Produto.Codigo = Qtde.CodProd where  Produto.Codigo = " + parCodigo + " group by Produto.Codigo");
			}else{
				rs = Funcoes.CarregarRSitem("SELECT CodProd as Codigo, Qtd, (SELECT Max(Total.Data) FROM Total left join Pedido on   Total.CodOrdem = Pedido.CodOrdem And Total.CodConfig = Pedido.CodConfig Where Pedido.CodProd = Qtde.CodProd  And Pedido.CodConfig = " + parCodConfig + ") as DataUltVenda From Qtde Where CodProd=" + parCodigo + "  And CodConfig=" + parCodConfig + ";");
				 
			}
			// If several rows come back, the last one wins. If none come back, the value stays 0.0.
			// On SQLException the error is shown and no dialog opens. close is reached only on success.
			while (rs.next()) {
				dblQtd = rs.getDouble("Qtd");
						
			  }
		
			rs.close();
			} catch (SQLException e) {
				Mensagem(Context, e.toString());
				return;
			}
		// Agora  carrego a quantidade pendente
		try {
			if(!modFuncoes.NomeEmpresa.contains("LOJA EXEMPLO")){
				// This branch sums pending consignment items; with no matching rows the sum is SQL
				// NULL, which getDouble returns as 0.0.
				rs = Funcoes.CarregarRSitem("SELECT sum(Qtd) as Pendente FROM ItensConsig inner join TotalConsig on  ItensConsig.CodOrdens = TotalConsig.CodOrdens and ItensConsig.CodConfig = TotalConsig.CodConfig where  CodigoProduto = " + parCodigo + " and TotalConsig.Status = 'Pendente' and  ItensConsig.CodConfig = " + parCodConfig + "");
				 
			}else{
				rs = Funcoes.CarregarRSitem("SELECT case when sum(Qtd) is null then 0 else sum(Qtd) end as Pendente FROM  ItensElevador Where CodProd=" + parCodigo + " And ItensElevador.Status='Pendente'  And ItensElevador.CodConfig = " + parCodConfig + ";");
				 
			}
			while (rs.next()) {
				dblPendente = rs.getDouble("Pendente");
						
			  }
		
			rs.close();
			} catch (SQLException e) {
				Mensagem(Context, e.toString());
				return;
			}
			
	 
		String Qtd = Num(dblQtd, "0.000");
		String Pendente = Num(dblPendente, "0.000");
		// Balance is stock minus pending, e.g. 10 and 3 give 7, shown as "10,000", "3,000" and
		// "7,000".
		dblSaldo = dblQtd - dblPendente;
		String Saldo = Num(dblSaldo, "0.000");
		lblQtd = new TextView(Context);
		// Only the label for the pending line differs between the two data sources.
		if(!modFuncoes.NomeEmpresa.contains("LOJA EXEMPLO")){
			lblQtd.setText("Em Estoque: " + Qtd + "  \nEm Pedido: " + Pendente + "  \n\nSaldo: " + Saldo + "  ");
	    }else{
			lblQtd.setText("Em Estoque: " + Qtd + "  \nEm Elevador: " + Pendente + "  \n\nSaldo: " + Saldo + "  ");
	    }

		lblQtd.setGravity(Gravity.RIGHT);
		builder.setView(lblQtd); 

		 // Setando o botao Fechar
		 builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {    
		 public void onClick(DialogInterface dialog, int which) {
		 
			 try {
	            
				 dialog.dismiss();
				
			 } catch (Exception e) {
			 }
		}
		});
		 //Creating dialog box
		AlertDialog ad = builder.create();
		ad.show();
	    
		 		
		
	}
	
	/**
	 * Reloads the price-edit setting for the current config into modFuncoes.AltPrecoPedido. With
	 * no matching row the old value stays, and SQL errors leave it unchanged silently.
	 */
	private void VerificarConfig(){
		
		ResultSet rs2;
		// Agora  carrego o config
		try {
			rs2 = Funcoes.CarregarRSitem("Select AltPrecoPedido From Config Where Codigo="+ modFuncoes.CodConfig +";");
			 
			while (rs2.next()) {
				modFuncoes.AltPrecoPedido = rs2.getString("AltPrecoPedido");
						
		  	}
		
			rs2.close();
			} catch (SQLException e) {
			}
	}
	
	/**
	 * Dialog for typing a new unit price for one row; OK stores it in the price list and rebuilds
	 * the shared order text so the new price is carried in each entry.
	 */
	private void msgValor(final Context Context, final Integer intPosition, final String parCodInterno, final String parProduto, final String parValor) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Context);
		// The current price must parse as a Double; if not, the exception reaches the caller's
		// toast and no dialog opens.
		builder.setTitle(parCodInterno + " - Vlr R$ " + Num(Double.valueOf(parValor), "0.00") + "\n" + parProduto); 
		
		txtValor = new EditText(Context);
		txtValor.setBackgroundColor(Color.TRANSPARENT);
	    txtValor.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    txtValor.setHint("Digite o Valor!");
	    
		builder.setView(txtValor); 

		 // Setando o botao Cancelar
		 builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {    
		 public void onClick(DialogInterface dialog, int which) {
		 
			 try {
	            
				 dialog.dismiss();
				
			 } catch (Exception e) {
			 }
		}
		}); 

		// Setting OK Button
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {      
		public void onClick(DialogInterface dialog, int which) { 
	        try {  
            
            	  String str = txtValor.getText().toString();
            	  
          		if (str.length() >0) {
	          		 //salva preço
	          		strValor = str;
					
	          		//se valor invalido não faz nada
	          		if (!strValor.equals("0")) {

	          			dblValor = Double.valueOf(strValor); 
	          			itemValor.set(intPosition, "Vlr R$ " + dblValor);

	          			 // The stored price ends up as String.valueOf of the typed number, e.g.
	          			 // "12.5", or "0.0" for zero and below, which the row then formats for
	          			 // display.
	          			 if(dblValor <=0){
	          				itemValor.set(intPosition, String.valueOf(0.0));
		            }else{
		            	itemValor.set(intPosition, String.valueOf(dblValor));
		            }						      
					
					    //atualiza listview
		 				notifyDataSetChanged();
				     
		 				//montar a variavel compartilhada com as informaçoes para gravar
		 				//depois.

						Integer linha = Integer.valueOf(modFuncoes.strListaProd);
						int i = 0;
						Boolean bolPassou = false;
						String Produto;
						Double Quantidade;
						String CodProd;
						String ValorUni;
						String CodProdInterno;
						String strLinha = null;
						
						while (i < linha){
							Produto = String.valueOf(itemProduto_2.get(i));
							Quantidade = itemQtd.get(i);
							CodProd = String.valueOf(itemCodProd.get(i));
							ValorUni = String.valueOf(itemValor.get(i));
							CodProdInterno = String.valueOf(itemCodInterno.get(i));
		
							if (bolPassou == false) {
								if (Quantidade>0.0) {
									strLinha = new StringBuilder().append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString();
									bolPassou = true;
								}
						    }else if (bolPassou == true) {
								if (Quantidade>0.0) {
							        strLinha = new StringBuilder().append(strLinha).append("\n").append("\n").append(Produto).append("£").append(String.valueOf(Quantidade)).append("£").append(CodProd).append("£").append(ValorUni).append("£").append(CodProdInterno).append("¬").toString(); 
							    }
							}
							i++;
						}
						modFuncoes.strProdutos = strLinha;
	          		}
           	
            	}else {
          			strValor = "0";
          	    }
	          	
			} catch (Exception e) {

		              }
       }});

		//Creating dialog box
		final AlertDialog ad = builder.create();
		ad.show();

		// Same OK-enable handling as the quantity dialog, applied after show().
		ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
		
		//verificar se algo digitado
		txtValor.addTextChangedListener(new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			 try {	    		      
					  String str = txtValor.getText().toString();
						if (str.length() >0) {
						  ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
						  
						  
						}else {
						  ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
						}
					}catch (Exception e) {}}});
	}
}
