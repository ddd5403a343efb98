package quavatro.nanocomanda.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemCadSubCategoria;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCadSubCategoria extends Fragment {

    private Bitmap bitmap;
    private static final int REQUEST_CODE = 1; //Codigo referente a imagem
    private Boolean bolImg = false; //Bool referente a imagem

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_CANCELED) { //Caso a seleção não tenha sido cancelada
            if (data != null) { //Caso seja diferente de vazio ou nulo
                if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) { //Caso requestCode seja igual a 1 e resultCode igual a -1
                    try { //Tente...
                        if (bitmap != null) { //Caso a imagem nao seja vazia ou nula
                            bitmap.recycle(); //Reciclagem da imagem
                        }
                        try { //Tente...
                            picIcone.setImageBitmap(null); //Coloca imagem como vazia
                            picIcone.destroyDrawingCache(); //Limpa cache
                        } catch (Exception e) { //Em caso de excessao...
                        }
                        InputStream stream = getActivity().getContentResolver().openInputStream(data.getData()); //Abre a imagem selecionada
                        bitmap = BitmapFactory.decodeStream(stream); //bitmap igual a decodificacao da stream
                        stream.close(); //Fecha stream
                        picIcone.setImageBitmap(bitmap); //Exibe a imagem selecionada
                        bolImg = true; //Bool para imagem 'true'
                    } catch (FileNotFoundException e) { //Em caso de erro arquivo inexistente para ser aberto
                        e.printStackTrace();
                    } catch (IOException e) { //Em caso de erro de IO
                        e.printStackTrace();
                    }
                }
                super.onActivityResult(requestCode, resultCode, data); //Manda para activity
            }
        }
    }

    private void CarregarCategoria(String parCodigo) { //Metodo para carregar dados da tabela 'Categoria'
        try { //Tente...
            String queryString = "Select Descricao, Icone From Categoria " +
                    " Where Codigo=" + parCodigo + " And CodConfig=" + modFuncoes.CodConfig; //SQL
            ResultSet rs = Funcoes.CarregarRS(queryString); //Executa a consulta
            while (rs.next()) { //Enquanto existir registros...
                lblCategoria.setText(rs.getString("Descricao")); //Preenche lblCategoria com a descrição
                try { //Tente...
                    Bitmap bmp = BitmapFactory.decodeByteArray(rs.getBytes("Icone"), 0, rs.getBytes("Icone").length); //Bitmap igual a imagem decodificada
                    picCategoria.setImageBitmap(bmp); //picCategoria carregado com o ícone da categoria
                } catch (Exception e) { //Em caso de excessao...
                }
            }
            rs.close(); //Fecha ResultSet
        } catch (SQLException e) { //Em caso de erro
            Funcoes.Alerta(getActivity(), e.toString()); //Funcoes para alerta
        }
    }

    //Variaveis globais
    ImageView picCategoria, picIcone;
    TextView lblCategoria;
    EditText txtDescricao;
    Button btnOk, btnCancelar;
    GridView grdCategorias;
    RelativeLayout relTop, relBottom;
    //Fim Variaveis globais

    ArrayList<String> vetCodigo; //Códigos das subcategorias
    ArrayList<String> vetDescricao;
    ArrayList<byte[]> vetIcone; //Ícones das subcategorias

    public void CarregarCategorias() { //função para Carregar categorias
        itemCadSubCategoria adapterAGL = new itemCadSubCategoria(getActivity(), vetCodigo, vetDescricao, vetIcone); //adapter das subcategorias
        grdCategorias.setAdapter(adapterAGL); //carrega o grid
    }

    public void LimparCategorias() { //metodo para limpar as categorias
        itemCadSubCategoria adapterAGL = new itemCadSubCategoria(getActivity(), vetCodigo, vetDescricao, vetIcone); //adapter das subcategorias
        adapterAGL.clear(); //Limpa adapter
        adapterAGL.notifyDataSetChanged(); //atualizaçao do item
        vetCodigo.clear(); //Limpa vetCodigo
        vetDescricao.clear();
        vetIcone.clear(); //Limpa vetIcone
    }

    private void CarregarDados() { // carrega Codigo, Descricao e Icone das subcategorias
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Descricao, Icone From SubCategoria " +
                    " Where CodCategoria=" + modFuncoes.strCodCategoria);
            while (rs.next()) {
                vetCodigo.add(rs.getString("Codigo"));
                vetDescricao.add(rs.getString("Descricao"));
                vetIcone.add(rs.getBytes("Icone"));
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    private String CarregarCodigo(String parDescricao) {
        String CodCategoria = null;
        try {

            ResultSet rs = Funcoes.CarregarRS("Select SubCategoria.Codigo From SubCategoria " +
                    "Left Join Categoria on  Categoria.Codigo = SubCategoria.CodCategoria " +
                    "Where SubCategoria.Descricao='" + parDescricao + "' And " +
                    " SubCategoria.CodCategoria=" + modFuncoes.strCodCategoria + " And " +
                    " Categoria.CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {
                CodCategoria = rs.getString("Codigo");
            }
            rs.close();
        } catch (Exception erro) {
        }
        return CodCategoria;
    }

    private String VerificarCategoria(String parDescricao) {
        String Total = null;
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Count(SubCategoria.Descricao) as Result From SubCategoria " +
                    "Left Join  Categoria on Categoria.Codigo=SubCategoria.CodCategoria " +
                    "Where SubCategoria.Descricao='" + parDescricao + "' " +
                    " And CodCategoria=" + modFuncoes.strCodCategoria + " And Categoria.CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {//Se houver dados faz a carga
                Total = rs.getString("Result");
            }
            rs.close();
        } catch (Exception erro) {
            Funcoes.Alerta(getActivity(), erro.toString());
        }
        return Total;
    }

    private void SalvarImg(String parCodigo, ImageView parImg) { //função para salvar as imagens na tabela
        try { //Tente...
            parImg.buildDrawingCache(true); //gera o cache de desenho da imagem
            Bitmap bmp = parImg.getDrawingCache(true); //bmp carregada igual a parImg
            ByteArrayOutputStream stream = new ByteArrayOutputStream(); //convertido pra ByteArrayOutputStream
            bmp.compress(Bitmap.CompressFormat.PNG, 10, stream); //compressão da imagem por nivel 10 (qualidade) em PNG
            byte[] byteArray = stream.toByteArray(); //byteArray igual a stream para byteArray
            Funcoes.SalvarImg("Update SubCategoria set Icone=? Where Codigo = '" + parCodigo + "'", byteArray); //Função para salvar imagem na tabela
        } catch (Exception e) { //em caso de erro...
            Funcoes.Alerta(getActivity(), e.toString()); //execução do método 'alerta'
        }
    }

    //Metodo para Troca Fragment
    public void TrocaFragment(Fragment Fragment) { //Método para mudar entre as telas
        FragmentTransaction trocatela = getFragmentManager().beginTransaction(); //Transaçao para trocamento de telas
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE); //aplicação da transição
        trocatela.replace(R.id.content_frame, Fragment); //tela trocada
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); //trocamento entre telas aberta
        trocatela.commit(); //confirma a troca de tela
    }
    //Fim do Método para troca de Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { //Método de criação de View

        View view = inflater.inflate(R.layout.fgm_cadsubcategoria, container, false); //inflater do layout 'fgm_cadsubcategoria

        //Inicialização de variaveis
        vetCodigo = new ArrayList<String>(); //vetCodigo igual ao arrayList de strings
        vetDescricao = new ArrayList<String>();
        vetIcone = new ArrayList<byte[]>(); //vetIcone igual ao arrayList de byte[]
        picCategoria = (ImageView) view.findViewById(R.id.CadSubCategorias_picCategoria);
        lblCategoria = (TextView) view.findViewById(R.id.CadSubCategorias_lblCategoria);
        picIcone = (ImageView) view.findViewById(R.id.CadSubCategorias_picIcone);
        txtDescricao = (EditText) view.findViewById(R.id.CadSubCategorias_txtDescricao);
        grdCategorias = (GridView) view.findViewById(R.id.CadSubCategorias_grdCategorias);
        relTop = (RelativeLayout) view.findViewById(R.id.CadSubCategorias_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.CadSubCategorias_relBottom);
        //Fim da inicialização das variaveis


        //Carregar Categoria
        try { //Tente...
                CarregarCategoria(modFuncoes.strCodCategoria);
        } catch (Exception e) { //em caso de erro...
        }
        //Fim Carregar Categoria

        //Carregar Categorias
        try { //Tente..
            LimparCategorias(); //Limpar Categorias
            CarregarDados(); //Carregar Dados
            CarregarCategorias(); //Carregar Categorias
        } catch (Exception e) { //em caso de erro...
        }
        //Fim Carregar Categorias

        //Criação do grid com as categorias
        grdCategorias = (GridView) view.findViewById(R.id.CadSubCategorias_grdCategorias); //gridview igual a grdCategoria
        grdCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() { //Método para realizar ao clicar em item
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //Método
                String strCod = grdCategorias.getItemAtPosition(position).toString(); //strCod igual ao item clicado de grdCategorias
                modFuncoes.strCodProdResposta = "Vazio";
                modFuncoes.strDescResposta = "Vazio";
                modFuncoes.strCodSubCategoria = strCod;
                modFuncoes.strTelaAtual = "fgmCadResposta";
                TrocaFragment(new fgmCadResposta()); //Abre o cadastro de respostas
            }
        });
        //Fim da Criação do grid com as categorias

        //Evento do click na img
        picIcone = (ImageView) view.findViewById(R.id.CadSubCategorias_picIcone); // ImagemVindoComoImageView imagem igual a imagem (id do xml)
        picIcone.setOnClickListener(new View.OnClickListener() { //Método para realizar quando clicar em imagem
            @Override
            public void onClick(View v) { //Método
                try { //Tente...
                    Intent intent = new Intent(); //intent igual a intent vazia
                    intent.setType("image/*"); //intent do tipo imagem
                    intent.setAction(Intent.ACTION_GET_CONTENT); //intent da ação de pegar o content
                    intent.addCategory(Intent.CATEGORY_OPENABLE); //somente conteúdos que podem ser abertos
                    startActivityForResult(intent, 1); //abre a seleção de imagem com o código 1
                } catch (Exception e) { //em caso de erro...
                }
            }
        });
        //Fim da criação da imagem do click

        //Criação do click do Botao ok
        btnOk = (Button) view.findViewById(R.id.CadSubCategorias_btnOk); //Button btnOk igual ao btnOk do xml
        btnOk.setOnClickListener(new View.OnClickListener() {  //Método para realizar quando clicar no btnOk
            @Override
            public void onClick(View v) { //Método
                try { //Tente...
                    if (TextUtils.isEmpty(txtDescricao.getText().toString())) { //Caso txtDescricao seja vazio...
                        Funcoes.Mensagem(getActivity(), "Campo descrição é obrigatório!");
                        txtDescricao.requestFocus();
                    } else { //Fim txtDescricao vazio / txtDescricao nao e vazio
                        if (bolImg == false) { //caso bool seja 'false'
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_imp_branco_100x100); //BitMap igual a imagem decodificada
                            picIcone.setImageBitmap(bmp); //picIcone vindo com imagem padrão
                        }
                        Funcoes.hideKeyboard(getActivity(), txtDescricao); //escondendo o teclado

                        String strDesc = txtDescricao.getText().toString().toUpperCase().replace("'", "´").replace("&", "E").trim(); //Cria String com a Descricao ultilizada em maiscula e substituindo
                        if (VerificarCategoria(strDesc).equals("0")) {//Caso não tenha Categoria cadastrado...salva
                            Funcoes.Inserir("Insert Into SubCategoria (CodCategoria, Descricao) " +
                                    " Values(" + modFuncoes.strCodCategoria + ",'" + strDesc.trim() + "');");//Funcoes para gravar Descricao no banco

                            String CodCategoria = CarregarCodigo(strDesc);//Carrega o Codigo da SubCategoria que acabou de ser Cadastrada
                            SalvarImg(CodCategoria, picIcone); //Funcoes para gravar a imagem no banco

                                Funcoes.Mensagem(getActivity(), "Subcategoria cadastrada com sucesso!"); //Funcoes para Mensagem
                                //Carregar Categorias
                                try { //Tente..
                                    LimparCategorias(); //Limpar Categorias
                                    CarregarDados(); //Carregar Dados
                                    CarregarCategorias(); //Carregar Categorias
                                } catch (Exception e) { //em caso de erro...
                                }
                                //Fim Carregar Categorias
                                txtDescricao.getText().clear(); //Limpa txtDescricao
                                bolImg = false;//bool referente a imagem
                                picIcone.setImageResource(R.drawable.ic_add_icone); //Resetar a imagem do imageView

                                txtDescricao.requestFocus(); //foca o txtDescricao
                        } else { // caso ja exista Categoria...
                            Funcoes.Mensagem(getActivity(), "Subcategoria já cadastrada!"); //Funcoes para Mensagem
                        }
                    } // Fim txtDescricao nao vazio/ txtDescricao e vazio
                } catch(Exception e){

                }
            }
        });
        //Fim do Click do Botao ok

        //Criação do click do Botao Cancelar
        btnCancelar = (Button) view.findViewById(R.id.CadSubCategorias_btnCancelar); //btnCancelar que é igual ao btnCancelar do xml doc
        btnCancelar.setOnClickListener(new View.OnClickListener() { //Método
            @Override
            public void onClick(View v) { //Método
                Funcoes.hideKeyboard(getActivity(), txtDescricao);
                modFuncoes.strTelaAtual = "fgmCadCategoria"; //Tela mudada para fgmCadCategoria
                TrocaFragment(new fgmCadCategoria()); //Método de trocar as telas
            }
        });
        //Fim do Click do Botao Cancelar

        //Carregar as Cores guardadas
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        //Fim carregamento das cores guardadas

        return view; //retorna view

    } //fim OnCreatView
}
